/*
 * A FileProvider subclass that adds no behavior of its own.
 */
package com.galmera.hulkadguidesdk.util;

import androidx.core.content.FileProvider;

public class InstallApkProvider extends FileProvider {
}
