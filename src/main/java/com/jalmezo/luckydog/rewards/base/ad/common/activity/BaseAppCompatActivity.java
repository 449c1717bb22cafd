/*
 * Empty AppCompatActivity subclass that adds no behavior of its own.
 */
package com.jalmezo.luckydog.rewards.base.ad.common.activity;

import androidx.appcompat.app.AppCompatActivity;

public class BaseAppCompatActivity extends AppCompatActivity {
}
