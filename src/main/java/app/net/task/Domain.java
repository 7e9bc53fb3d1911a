/*
 * Fixed base URLs for the task and sign-in servers; toString returns the URL so a constant formats
 * directly.
 */
package app.net.task;

import androidx.annotation.NonNull;

public enum Domain {
  TASK_DOMAIN("https://community-gw.app.example"),
  SIGN_DOMAIN("https://community-activity.app.example");


  public String url;

  Domain(String url) {
    this.url = url;
  }

  @NonNull
  @Override
  public final String toString() {
    return url;
  }
}
