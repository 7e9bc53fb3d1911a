package app.ad.core.config;

import java.util.ArrayList;

/**
 * Top-level strategy config; each list starts empty, never null.
 */
public class StrategyConfig {
    public String version;
    public ArrayList<PlacementConfig> placements = new ArrayList<>();
    public ArrayList<SourceGroup> groups = new ArrayList<>();
    public ArrayList<ConfigEntry> entries = new ArrayList<>();
}
