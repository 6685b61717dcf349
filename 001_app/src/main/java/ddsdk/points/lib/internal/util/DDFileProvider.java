package ddsdk.points.lib.internal.util;

import androidx.core.content.FileProvider;

/** Shares downloaded APKs with the installer, under the points pages' own authority. */
public class DDFileProvider extends FileProvider {
}
