package com.ralderio.evh.model;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A record that moves between a local table row and the server's JSON. The from* methods fill
 * the instance they are called on and return it, so they can follow a constructor. Records are
 * Serializable so they can travel in Intent extras (an invoice carries its products that way).
 */
public interface DataModel<T> extends Serializable {

    T fromCursor(Cursor cursor);

    ContentValues getContentValues();

    JSONObject toJSON();

    T fromJSON(JSONObject json);
}
