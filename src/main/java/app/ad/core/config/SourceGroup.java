package app.ad.core.config;

import java.util.ArrayList;

/**
 * Groups source ids under a numeric group id.
 */
public class SourceGroup {
    public int groupId;
    public ArrayList<String> sourceIds = new ArrayList<>();
}
