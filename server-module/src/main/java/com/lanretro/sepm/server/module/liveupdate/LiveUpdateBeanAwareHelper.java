package com.lanretro.sepm.server.module.liveupdate;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanFactoryAware;
import org.springframework.stereotype.Service;

/**
 * This Bean is used to retrieve spring beans from within task scheduler working thread.
 * Spring will inject beanFactory with bean definition of current context when it initiates this
 * singleton bean. Then other components (non-spring is also acceptable) can use beanFactory to
 * retrieve beans defined in current context.
 * 
 * For example, you can use following code to get a LiveUpdateTaskSync bean:
 * 
 * <code>   
 *   LiveUpdateBeanAwareHelper helper = 
 *       (LiveUpdateBeanAwareHelper) SERVER_CONTEXT.getBean("liveUpdateBeanAwareHelper", LiveUpdateBeanAwareHelper.class);
 *   if (helper != null) {
 *       LiveUpdateTaskSync syncObj = helper.getLiveUpdateTaskSyncInstance();
 *   }
 * </code>       
 * 
 */
@Service
public class LiveUpdateBeanAwareHelper implements BeanFactoryAware {
    // The bean factory automatically injected by spring
    private BeanFactory beanFactory = null;

    public void setBeanFactory(BeanFactory beanFactory) throws BeansException {
        // Automatically get bean factory (the context) when Class is initiated
        this.beanFactory = beanFactory;
    }
    
    /**
     * Looks the bean up on every call instead of caching it. Calling this before Spring has run
     * setBeanFactory throws NullPointerException, because beanFactory is still null.
     */
    public LiveUpdateTaskSync getLiveUpdateTaskSyncInstance() {
       
        // The name must match the registered bean name. Spring's getBean throws instead of
        // returning null when no such bean of this type exists.
        return beanFactory.getBean("liveUpdateTaskSync", LiveUpdateTaskSync.class);
    }
}
