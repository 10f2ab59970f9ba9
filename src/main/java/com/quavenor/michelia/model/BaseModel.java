/*
 * Parent of IAdModelImpl; declares only a private TAG string and no behaviour.
 */
package com.quavenor.michelia.model;

public class BaseModel {
    private static final String TAG = "BaseModel";

}
