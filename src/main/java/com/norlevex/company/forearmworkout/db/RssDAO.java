/*
 * Declares a class whose one constructor takes a Context and keeps nothing.
 */
package com.norlevex.company.forearmworkout.db;

import android.content.Context;

public class RssDAO {

    public RssDAO(Context context) {
    }
}
