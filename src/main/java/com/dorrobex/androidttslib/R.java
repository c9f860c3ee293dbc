package com.dorrobex.androidttslib;

public final class R {
    private R() {}
}
