/*
 * FileProvider subclass that adds no behaviour, giving the share images their own provider class.
 */
package com.brasanor.routix;

import androidx.core.content.FileProvider;

public final class WeeklyChallengeCardProvider extends FileProvider {}
