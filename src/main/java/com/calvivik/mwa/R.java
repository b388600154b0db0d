package com.calvivik.mwa;

public final class R {
    private R() {}
}
