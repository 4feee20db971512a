package com.lanretro.sepm.core.common.util;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * All Resource related methods are placed in this class
 */
public class ResourceUtil {

    /**
     * This method is used to get resource contents from given path
     * @param clazz
     * @param resourcePath
     * @return String
     * @throws java.io.IOException
     */
    public static String getResourceFileContent(Class clazz, String resourcePath) throws IOException {
        String content = null;
        InputStream istream = null;
        try {
            // The path is resolved by the class loader, so it takes no leading slash. A missing
            // resource returns null.
            istream = clazz.getClassLoader().getResourceAsStream(resourcePath);
            if (istream != null) {
                // This overload decodes with the platform default charset.
                content = IOUtils.toString(istream);
            }
        } finally {
         // closeQuietly accepts null and swallows close errors.
         IOUtils.closeQuietly(istream);
        }
        return content;

    }
}
