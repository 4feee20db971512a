/*
 * Maps Jelly script element names to the install tag classes. The constructor registers each name
 * with its class, so a script that binds this library can use elements such as windowService or
 * zipArchive. Each string is the exact element name a script must write.
 */
package com.lanretro.sepm.scripting;

import com.lanretro.sepm.scripting.install.FileServiceTag;
import com.lanretro.sepm.scripting.install.HandleResponseTag;
import com.lanretro.sepm.scripting.install.HttpPingServiceTag;
import com.lanretro.sepm.scripting.install.ManifestPropertyGetterTag;
import com.lanretro.sepm.scripting.install.SepmFeatureEnablerTag;
import com.lanretro.sepm.scripting.install.VersionComparisonTag;
import com.lanretro.sepm.scripting.install.WindowServiceTag;
import com.lanretro.sepm.scripting.install.ZipArchiveTag;

import org.apache.commons.jelly.TagLibrary;

public class InstallTagLibrary extends TagLibrary {

    public InstallTagLibrary() {

        registerTag("windowService", WindowServiceTag.class);
        registerTag("fileService", FileServiceTag.class);
        registerTag("manifestPropertyGetter", ManifestPropertyGetterTag.class);
        registerTag("zipArchive", ZipArchiveTag.class);
        registerTag("httpPingService", HttpPingServiceTag.class);
        registerTag("sepmFeatureEnabler", SepmFeatureEnablerTag.class);
        // Unlike the names above, this name and the next keep the Tag suffix, so scripts must
        // write versionComparisonTag and handleResponseTag.
        registerTag("versionComparisonTag",VersionComparisonTag.class);
        registerTag("handleResponseTag",HandleResponseTag.class);
    }

}
