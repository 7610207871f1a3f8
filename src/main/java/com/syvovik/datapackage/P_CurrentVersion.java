/*
 * Reply of the version request: the return code inherited from M_Return and a nested VersionInfo
 * that holds the offered version.
 */
package com.syvovik.datapackage;

import com.syvovik.datamodel.M_Return;

import java.io.Serializable;

/**
 * Reply of reqCurrentVersion: the version of the app that the update service offers.
 */
public class P_CurrentVersion extends M_Return implements Serializable {
    private VersionInfo version_info;

    public P_CurrentVersion() {
        // Starting with an empty VersionInfo, whose version is an empty string, lets callers read
        // getVersion_info().getVersion() on a new object without a null check.
        this.version_info = new VersionInfo();
    }

    public VersionInfo getVersion_info() {
        return version_info;
    }

    public void setVersion_info(VersionInfo version_info) {
        this.version_info = version_info;
    }

    public static class VersionInfo implements Serializable {
        private String version = "";

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }
    }
}
