package com.brasanor.routix.haptics;

public final class R {
    private R() {}
}
