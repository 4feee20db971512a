/*
 * Spring web application context that keeps the default bean-factory setup but turns off bean
 * metadata caching.
 */
package com.lanretro.sepm.core.common;

import org.apache.xbean.spring.context.XmlWebApplicationContext;
import org.springframework.beans.factory.support.DefaultListableBeanFactory;

public class NoCacheXmlWebApplicationContext extends XmlWebApplicationContext {
	@Override
	protected void customizeBeanFactory(DefaultListableBeanFactory beanFactory) {
		super.customizeBeanFactory(beanFactory);
		// Set after the superclass call so this value wins, which makes the factory re-resolve
		// bean definitions on each access.
		beanFactory.setCacheBeanMetadata(false);
	}
}
