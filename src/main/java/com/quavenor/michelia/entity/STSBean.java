/*
 * Temporary storage credentials with the bucket name and endpoint, all exposed read-only.
 */
package com.quavenor.michelia.entity;

public class STSBean {
    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;
    private String bucket;
    private String endpoint;

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public String getBucket() {
        return bucket;
    }

    public String getEndpointClean() {
        return endpoint == null ? null : endpoint.replaceFirst("^https?://", "");
    }
}
