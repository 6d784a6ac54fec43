package com.brasanor.routix;

public final class R {
	private R() {
	}
}
