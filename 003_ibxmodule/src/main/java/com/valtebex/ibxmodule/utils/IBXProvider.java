package com.valtebex.ibxmodule.utils;

import android.support.v4.content.FileProvider;

public class IBXProvider extends FileProvider {
}
