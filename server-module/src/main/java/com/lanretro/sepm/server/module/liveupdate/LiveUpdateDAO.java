/*
 * Declares read-only lookups for LiveUpdate data: one domain's details by id, and the
 * downloaded-content array.
 */
package com.lanretro.sepm.server.module.liveupdate;

import com.lanretro.sepm.server.module.common.data.configobject.schema.LuDownloadedContentArray;

public interface LiveUpdateDAO {
        
    public LiveUpdateTO getLiveUpdateDetails(String domainId);
    
    public LuDownloadedContentArray getLuDownloadedContentArray();   

}
