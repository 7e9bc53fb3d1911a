/*
 * Implementations report through isLoaded whether patch loading has completed.
 */
package hotfix;

/** The patch loader that app.patch.LoaderHolder hands out: TinkerHolder once TinkerLoader installed it. */
public interface PatchLoader {
    boolean isLoaded();
}
