/*
 * Value class for one experiment whose identity is the factor, level and variant ids alone. equals
 * and hashCode ignore tags, expiry and flags, so a Set keeps one entry per id triple even when the
 * other fields differ. The getters and setters under other names read and write the same fields:
 * getTags the configs set, getUpdateTime the expiry and getPending the winOnly flag.
 */
package app.core;

import java.util.Objects;
import java.util.Set;

/**
 * A server experiment: factor, level and variant ids, the config keys (tags) it overrides and when
 * it expires. While active it hides the stored values of its tags.
 */
public final class Experiment {
    public final String factorId;
    public final String levelId;
    public final String variantId;
    /**
     * The set passed to the constructor or to setTags is held as is, so later changes by its owner
     * show here.
     */
    public Set<String> configs;
    public long expireTime;
    public boolean winOnly;
    public boolean active;
    /**
     * Has no setter here, so it stays 0 unless assigned directly.
     */
    public int type;

    public Experiment(String factorId, String levelId, String variantId, Set<String> configs, long expireTime,
            boolean winOnly) {
        this.factorId = factorId;
        this.levelId = levelId;
        this.variantId = variantId;
        this.configs = configs;
        this.expireTime = expireTime;
        this.winOnly = winOnly;
    }

    public String getFid() {
        return factorId;
    }

    public String getLid() {
        return levelId;
    }

    public String getVid() {
        return variantId;
    }

    public Set<String> getTags() {
        return configs;
    }

    public void setTags(Set<String> tags) {
        configs = tags;
    }

    public long getUpdateTime() {
        return expireTime;
    }

    public void setUpdateTime(long time) {
        expireTime = time;
    }

    public boolean getActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /** Saved as taking part (the wo column). */
    public boolean getPending() {
        return winOnly;
    }

    public void setPending(boolean pending) {
        winOnly = pending;
    }

    public int getType() {
        return type;
    }

    /** Past its expiry time. */
    public boolean isValid() {
        // An expiry of 0 or below never counts as expired. With expireTime 1000, any later clock
        // reading returns true.
        return expireTime > 0 && expireTime < System.currentTimeMillis();
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Experiment)) {
            return false;
        }
        Experiment other = (Experiment) o;
        // Compares only the three ids, matching hashCode, so two experiments that differ only in
        // tags or expiry are equal.
        return Objects.equals(factorId, other.factorId) && Objects.equals(levelId, other.levelId)
                && Objects.equals(variantId, other.variantId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(factorId, levelId, variantId);
    }
}
