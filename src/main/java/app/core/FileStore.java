/*
 * Resolves keys to files in the app's private files directory and falls back to the app's assets
 * when reading. resolveFile decides whether a private file applies, openInputStream opens it or
 * the asset, and deleteFiles removes the private copies of the given records.
 */
package app.core;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;

public final class FileStore {
   public static final FileStore INSTANCE = new FileStore();

   public static File getFilesDirectory(Context ctx) {
      return ctx.getFilesDir();
   }

   /**
    * Returns null when neither a private file nor an asset named key exists; a private file takes
    * precedence over an asset with the same name.
    */
   public static InputStream openInputStream(Context context, String key) {
      File file = resolveFile(context, key);
      InputStream stream;
      if (file != null) {
         try {
            stream = new FileInputStream(file);
         } catch (FileNotFoundException e) {
            // A FileNotFoundException, for example when the file vanishes after the exists check,
            // leaves this method unchecked through sneakyThrow.
            throw sneakyThrow(e);
         }
      } else {
         InputStream none = null;
         try {
            stream = context.getAssets().open(key);
         } catch (IOException e) {
            stream = none;
         }
      }

      return stream;
   }

   /**
    * Returns null rather than a File when nothing exists at that name, so callers test for null
    * instead of calling exists.
    */
   public static File resolveFile(Context context, String filename) {
      File candidate = new File(context.getFilesDir(), filename);
      File result;
      if (candidate.exists()) {
         result = candidate;
      } else {
         result = null;
      }

      return result;
   }

   public static void deleteFiles(Context ctx, List<FileRecord> records) {
      Iterator<FileRecord> iterator = records.iterator();

      while(iterator.hasNext()) {
         FileRecord record = iterator.next();
         File file = resolveFile(ctx, record.path);
         // Records whose file is absent are skipped.
         if (file != null) {
            sdk.io.FileUtils.delete(file);
         }
      }
   }

   // Rethrows a checked exception without declaring it
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // T is inferred as RuntimeException at the call site, so the cast is unchecked and the
      // original exception is thrown unchanged; this method never returns normally.
      throw (T) thrown;
   }
}
