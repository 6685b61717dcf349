/*
 * Subclasses FileProvider unchanged, so the manifest can register it as this app's provider.
 */
package com.torravio.app.task.jtrw.provider;

import androidx.core.content.FileProvider;

public class MzqTaskProvider extends FileProvider {

}
