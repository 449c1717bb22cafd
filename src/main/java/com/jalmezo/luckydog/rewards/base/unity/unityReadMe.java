/*
 * Empty interface that declares no members.
 */
package com.jalmezo.luckydog.rewards.base.unity;

public interface unityReadMe {
}
