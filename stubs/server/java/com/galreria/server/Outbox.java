// Backend stand-in for the app's server: the mails and SMS codes it would have sent, for a run to read.
package com.galreria.server;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Outbox {
    /** One mail or SMS. kind: signup-confirmation, password-reset, email-verification or sms-verification. */
    public static final class Mail {
        public final String to;
        public final String kind;
        public final String text;
        public final String code;
        /** A link to open (sign-up confirmation), else null. */
        public final String link;
        public final long time;

        Mail(String to, String kind, String text, String code, String link, long time) {
            this.to = to;
            this.kind = kind;
            this.text = text;
            this.code = code;
            this.link = link;
            this.time = time;
        }

        @Override
        public String toString() {
            return kind + " to " + to + ": " + text;
        }
    }

    private final List<Mail> mails = new CopyOnWriteArrayList<>();
    volatile boolean echo;

    void send(String to, String kind, String text, String code, String link, long time) {
        Mail m = new Mail(to, kind, text, code, link, time);
        mails.add(m);
        if (echo) {
            System.out.println("OUTBOX " + m);
        }
    }

    public List<Mail> all() {
        return new ArrayList<>(mails);
    }

    /** Mails to an e-mail address or SMS to a phone number ("+" dial code and number), oldest first. */
    public List<Mail> to(String address) {
        List<Mail> out = new ArrayList<>();
        for (Mail m : mails) {
            if (m.to.equalsIgnoreCase(address)) {
                out.add(m);
            }
        }
        return out;
    }

    public Mail last(String address) {
        List<Mail> list = to(address);
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    public String lastCode(String address) {
        Mail m = last(address);
        return m == null ? null : m.code;
    }

    public String lastLink(String address) {
        Mail m = last(address);
        return m == null ? null : m.link;
    }

    public void clear() {
        mails.clear();
    }
}
