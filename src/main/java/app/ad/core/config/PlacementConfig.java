package app.ad.core.config;

import java.util.ArrayList;

/**
 * One placement and its source ids; the weight is kept as given.
 */
public class PlacementConfig {
    public String name;
    public ArrayList<String> sourceIds = new ArrayList<>();
    public int weight;
}
