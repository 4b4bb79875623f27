/*
 * A Runnable that reloads web views of the Main2Activity held by contact, picking which ones from
 * the qxh string.
 */
package com.telvenix.quest.fragment.homes;

class Main2ActivityPageLoader implements Runnable {
    final Main2Activity.Contact contact;

    final String qxh;

    Main2ActivityPageLoader(Main2Activity.Contact contact, String qxh) {
        this.contact = contact;
        this.qxh = qxh;
    }

    @Override
    public void run() {
        // Only the exact value "gr" clears the static Main2Activity.uid and loads pages e0 to e5
        // into the six main web views.
        if (qxh.equals("gr")) {
            Main2Activity.uid = "";
            contact.activity.load(contact.activity.mWebView, "e0");
            contact.activity.load(contact.activity.mWebView1, "e1");
            contact.activity.load(contact.activity.mWebView2, "e2");
            contact.activity.load(contact.activity.mWebView3, "e3");
            contact.activity.load(contact.activity.mWebView4, "e4");
            contact.activity.load(contact.activity.mWebView5, "e5");
        }
        // The substring checks run in the order st, jt, fgn, xy, and only the first match loads.
        // "gr" matches none of them, and a key like "stjt" loads only st.
        if (qxh.contains("st")) {
            contact.activity.load(contact.activity.mWebViewst, "st");
        } else if (qxh.contains("jt")) {
            contact.activity.load(contact.activity.mWebViewjt, "jt");
        } else if (qxh.contains("fgn")) {
            contact.activity.load(contact.activity.mWebViewfgn, "fgn");
        } else if (qxh.contains("xy")) {
            contact.activity.load(contact.activity.mWebViewxy, "xy");
        }

    }
}
