/*
 * parse turns a saved playlist into M3u8Piece entries, in order. download expects each piece to be
 * saved already as a file named by its index beside filePath, and it concatenates those files into
 * filePath.
 */
package app.url;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/** Parses a saved m3u8 playlist into its pieces, and merges the downloaded pieces into one file. */
public class M3u8Downloader {

    /** Reads the playlist saved at filePath; piece urls are resolved against the playlist's url. */
    public List<M3u8Piece> parse(String uri, String filePath) throws IOException {
        List<M3u8Piece> pieces = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new FileReader(filePath))) {
            // An #EXTINF duration waits here for the next url line and is reset after it, so a url
            // line with no #EXTINF before it gets 0.
            float duration = 0f;
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.startsWith("#EXTINF:")) {
                    String value = line.substring(8);
                    int comma = value.indexOf(',');
                    // From "#EXTINF:9.5,Intro" the part before the comma, 9.5, is kept; a value
                    // that is not a number throws NumberFormatException out of parse.
                    duration = Float.parseFloat(comma >= 0 ? value.substring(0, comma) : value);
                } else if (!line.isEmpty() && !line.startsWith("#")) {
                    // A relative line resolves against the directory of the playlist url, and an
                    // absolute one stays as it is.
                    pieces.add(new M3u8Piece(new URL(new URL(uri), line).toString(), duration));
                    duration = 0f;
                }
            }
        }
        return pieces;
    }

    /**
     * Joins the pieces saved beside filePath (named by their index) in playlist order into filePath,
     * then deletes them. False when a piece is missing or the file can't be written.
     */
    public boolean download(Context context, String filePath, List<M3u8Piece> pieces, String url, String referer) {
        File dir = new File(filePath).getParentFile();
        for (int i = 0; i < pieces.size(); i++) {
            // All pieces are checked before the output is opened, so a missing piece leaves
            // filePath untouched.
            if (!new File(dir, String.valueOf(i)).isFile()) {
                return false;
            }
        }
        byte[] buffer = new byte[16384];
        try (OutputStream out = new FileOutputStream(filePath)) {
            for (int i = 0; i < pieces.size(); i++) {
                try (InputStream in = new FileInputStream(new File(dir, String.valueOf(i)))) {
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                }
            }
        } catch (IOException e) {
            // On a read or write error the pieces are kept, and filePath may hold a partial file.
            return false;
        }
        for (int i = 0; i < pieces.size(); i++) {
            new File(dir, String.valueOf(i)).delete();
        }
        return true;
    }
}
