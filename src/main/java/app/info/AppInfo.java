package app.info;

/** Reports the app's information to ConfigRegistry's users. */
public interface AppInfo {
}
