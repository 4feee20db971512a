/*
 * Builds a small Spring context by hand. The configurer holds the setting sepm.db.password, and a
 * StringBuilder bean takes ${sepm.db.password} as its constructor argument, so the bean's toString
 * shows what the placeholder resolved to. Resolution happens at refresh, which is where a bad
 * value surfaces.
 */
package com.lanretro.sepm.core.properties;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.lanretro.sepm.core.common.util.StringUtil;

import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.springframework.context.support.GenericApplicationContext;

/** A {V01} setting reaches a bean decrypted; one that cannot be decrypted stops the context. */
class EncryptedPropertyPlaceHolderConfigurerTest {

    /**
     * Returns the context unrefreshed so each test decides when placeholder resolution runs.
     */
    private static GenericApplicationContext contextWith(String passwordSetting) {
        Properties settings = new Properties();
        settings.setProperty("sepm.db.password", passwordSetting);
        GenericApplicationContext context = new GenericApplicationContext();
        context.registerBeanDefinition("configurer", BeanDefinitionBuilder
                .genericBeanDefinition(EncryptedPropertyPlaceHolderConfigurer.class)
                .addPropertyValue("properties", settings).getBeanDefinition());
        context.registerBeanDefinition("password", BeanDefinitionBuilder.genericBeanDefinition(StringBuilder.class)
                .addConstructorArgValue("${sepm.db.password}").getBeanDefinition());
        return context;
    }

    @Test
    void decryptsV01Setting() {
        // The {V01} marker followed by latest cipher text is the form the configurer decrypts.
        GenericApplicationContext context = contextWith("{V01}" + StringUtil.encryptLatest("s3cret!"));
        context.refresh();
        // StringBuilder.toString gives back the text the constructor received after resolution.
        assertEquals("s3cret!", context.getBean("password").toString());
        context.close();
    }

    @Test
    void undecryptableSettingFailsStartup() {
        // The text after the marker is not output of encryptLatest, so decryption fails.
        GenericApplicationContext context = contextWith("{V01}bm90IGVuY3J5cHRlZA==");
        // Any RuntimeException from refresh passes, so the exact failure type is not pinned down.
        assertThrows(RuntimeException.class, context::refresh);
    }
}
