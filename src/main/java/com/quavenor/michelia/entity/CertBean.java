/*
 * Holds a single certificate path string, exposed read-only.
 */
package com.quavenor.michelia.entity;

public class CertBean {
    private String certPath;

    public String getCertPath() {
        return certPath;
    }
}
