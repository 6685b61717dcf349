/*
 * Inherits all of FileProvider's behavior unchanged, under its own class name.
 */
package com.dorridor.gysdk.entity;

import androidx.core.content.FileProvider;

public class GYFileProvider extends FileProvider {
}
