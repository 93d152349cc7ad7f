/*
 * Stores null through the payload's setter, then returns null, so the listener is told the task
 * finished with no result.
 */
package com.iab.omid.library.unity3d.walking.async;

public class d extends b {
        public d(JsonPayload callback) {
            super(callback);
        }
        public String a(Object... args){
            b.a(null);
            return null;
        }

        @Override
        public Object doInBackground(Object[] objects) {
            return a(objects);
        }
    }
