/*
 * Inherits all FileProvider behaviour unchanged under its own class name.
 */
package com.valtebex.ibxmodule.utils;

import androidx.core.content.FileProvider;

public class IBXProvider extends FileProvider {
}
