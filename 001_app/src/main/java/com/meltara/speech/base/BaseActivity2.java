package com.meltara.speech.base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * @description SDK 页面基类
 */
public class BaseActivity2 extends AppCompatActivity {
}
