package com.lanretro.sepm.server.module.monitor.notification;

import com.lanretro.sepm.core.exception.InvalidStateException;
import com.lanretro.sepm.server.module.common.model.NameValueTO;

import java.util.Date;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.aspectj.AbstractTransactionAspect;
import org.springframework.transaction.aspectj.AnnotationTransactionAspect;

/**
 * Implementation of the {@link com.lanretro.sepm.server.module.monitor.notification.NotificationManager} service.
 *
 */

@Service
public class NotificationManagerImpl implements NotificationManager {

    /**
     * Assigned in the static block after the join point descriptors are built, and used by the
     * body methods for debug messages.
     */
    private static Logger logger;

    /**
     * The qualifier selects the bean named notificationDAOImpl, and every read and write in this
     * class goes through it.
     */
    @Autowired
    @Qualifier("notificationDAOImpl")
    private NotificationDAO notificationDAO;

    // Join point descriptors handed to the transaction aspect.
    private static JoinPoint.StaticPart ajc$tjp_0;
    /**
     * Descriptors 0 to 3 belong in turn to retrieveFilters, addFilter, updateFilter and
     * deleteFilter.
     */
    private static JoinPoint.StaticPart ajc$tjp_1;
    private static JoinPoint.StaticPart ajc$tjp_2;
    private static JoinPoint.StaticPart ajc$tjp_3;

    static {
        // Runs first so all four descriptors are set when class initialization finishes, before
        // any transactional call reads them.
        ajc$preClinit();
        logger = LoggerFactory.getLogger(NotificationManagerImpl.class.getName());
    }

    @Override
    public List<NameValueTO> retrieveUsers() {
        // Not transactional; returns whatever user list the DAO gives.
        return notificationDAO.getAllUsers();
    }

    @Override
    @Transactional
    public List<NameValueTO> retrieveFilters(String userId) throws InvalidStateException {
        // The body runs inside the transaction aspect through the closure.
        AbstractTransactionAspect aspect = AnnotationTransactionAspect.aspectOf();
        // Slot order matters: slot 0 holds this instance and the closure reads the user id from
        // slot 1.
        Object[] state = new Object[] {this, userId};
        // The advice begins, commits or rolls back the transaction around the closure and returns
        // the closure's result, cast here to a list.
        return (List) aspect.ajc$around$org_springframework_transaction_aspectj_AbstractTransactionAspect$1$2a73e96c(this,
                new NotificationManagerImpl$AjcClosure1(state), ajc$tjp_0);
    }

    @Override
    public NotificationFilterTO retrieveFilter(String filterId) {
        return notificationDAO.getFilterById(filterId);
    }

    @Override
    public NotificationFilterTO retrieveFilterByName(String filterName, String userGuid) {
        return notificationDAO.getFilterByName(filterName, userGuid);
    }

    @Override
    public List<String> retrieveNotificationsList() {
        // Passes a null type and a null user id straight to the DAO, which decides what the
        // unfiltered list contains.
        return retrieveNotificationsList(null, null);
    }

    @Override
    public List<String> retrieveNotificationsList(String notificationType, String userId) {
        return notificationDAO.getNotificationNames(notificationType, userId);
    }

    @Override
    @Transactional
    public void addFilter(NotificationFilterTO notificationFilterTO) throws InvalidStateException {
        AbstractTransactionAspect aspect = AnnotationTransactionAspect.aspectOf();
        Object[] state = new Object[] {this, notificationFilterTO};
        aspect.ajc$around$org_springframework_transaction_aspectj_AbstractTransactionAspect$1$2a73e96c(this,
                new NotificationManagerImpl$AjcClosure3(state), ajc$tjp_1);
    }

    @Override
    @Transactional
    public void updateFilter(NotificationFilterTO notificationFilterTO) throws InvalidStateException {
        AbstractTransactionAspect aspect = AnnotationTransactionAspect.aspectOf();
        Object[] state = new Object[] {this, notificationFilterTO};
        aspect.ajc$around$org_springframework_transaction_aspectj_AbstractTransactionAspect$1$2a73e96c(this,
                new NotificationManagerImpl$AjcClosure5(state), ajc$tjp_2);
    }

    @Override
    @Transactional
    public void deleteFilter(String[] selectedFilters) {
        AbstractTransactionAspect aspect = AnnotationTransactionAspect.aspectOf();
        Object[] state = new Object[] {this, selectedFilters};
        aspect.ajc$around$org_springframework_transaction_aspectj_AbstractTransactionAspect$1$2a73e96c(this,
                new NotificationManagerImpl$AjcClosure7(state), ajc$tjp_3);
    }

    /**
     * Counts any filter that the DAO finds under this name for this user as a duplicate, so it
     * returns false only when the lookup gives null.
     */
    private boolean isDuplicateFilterName (String filterName, String userId) {
        boolean isDuplicate = false;
        NotificationFilterTO existingFilter = notificationDAO.getFilterByName(filterName, userId);
        if (existingFilter != null) {
            isDuplicate = true;
            logger.debug("Duplicate notification filter found: " + filterName);
        }
        return isDuplicate;
    }

    /**
     * Body of retrieveFilters. A null or empty list makes it create a default filter for the user
     * and then read the list again so the result includes that filter. For example, a user with no
     * filters gets one filter named Default, with start and end dates both set to the current time
     * and a row limit of 20.
     */
    static final List retrieveFilters_aroundBody0(NotificationManagerImpl manager, String userId) throws InvalidStateException {
        List result = manager.notificationDAO.getFilters(userId);
        if (result == null || result.size() <= 0) {
            //The user has no filters yet. Add the default one for the user.
            NotificationFilterTO defaultFilter = new NotificationFilterTO();
            defaultFilter.setUserId(userId);
            defaultFilter.setName("Default");
            defaultFilter.setTimeRangeType(4);
            Date currDate = new Date();
            defaultFilter.setStartDate(currDate);
            defaultFilter.setEndDate(currDate);
            defaultFilter.setRowLimit(20);

            // Calling the public addFilter sends this insert through the advice and the duplicate
            // check again. If it throws InvalidStateException, retrieveFilters fails before the
            // second read.
            manager.addFilter(defaultFilter);

            //Now retrieve the filter list.
            result = manager.notificationDAO.getFilters(userId);
        }
        return result;
    }

    /**
     * Body of addFilter: checks the name against the user's stored filters before inserting, and
     * rejects a match with the duplicate error key.
     */
    static final void addFilter_aroundBody2(NotificationManagerImpl manager, NotificationFilterTO notificationFilterTO) throws InvalidStateException {
        //ToDo: Perform both of the follwoing atomically.
        if (manager.isDuplicateFilterName(notificationFilterTO.getName(), notificationFilterTO.getUserId())) {
            throw new InvalidStateException("error.monitor.notification.filter.save.duplicate");
        }
        else {
            manager.notificationDAO.addFilter(notificationFilterTO);
            logger.debug("Added notification filter: " + notificationFilterTO.getName());
        }
    }

    /**
     * Body of updateFilter. The id must name a stored filter, because the current copy is loaded
     * first to compare names. Both name checks ignore case, so a change in letter case only, such
     * as Default to DEFAULT, skips the duplicate lookup and is allowed even for the Default
     * filter.
     */
    static final void updateFilter_aroundBody4(NotificationManagerImpl manager,
            NotificationFilterTO notificationFilterTO) throws InvalidStateException {
        NotificationFilterTO currentFilter = manager.retrieveFilter(notificationFilterTO.getId());

        // The duplicate lookup runs only when the name really changes, so an unchanged name is
        // never checked against the store.
        if (!notificationFilterTO.getName().equalsIgnoreCase(currentFilter.getName())) {
            //ToDo: Perform both of the follwoing atomically.
            if (manager.isDuplicateFilterName(notificationFilterTO.getName(), notificationFilterTO.getUserId())) {
                throw new InvalidStateException("error.monitor.notification.filter.save.duplicate");
            }
        }
        // A filter currently named Default cannot be renamed. The duplicate check runs first, so
        // renaming Default to a name already in use reports the duplicate error instead of this
        // one.
        if ("Default".equalsIgnoreCase(currentFilter.getName()) &&
            !notificationFilterTO.getName().equalsIgnoreCase(currentFilter.getName())) {
            throw new InvalidStateException("error.monitor.notification.filter.save.default.rename");
        }
        manager.notificationDAO.updateFilter(notificationFilterTO);
        logger.debug("Updated notification filter: " + notificationFilterTO.getName());
    }

    /**
     * Body of deleteFilter; passes the selected array straight to the DAO without checks.
     */
    static final void deleteFilter_aroundBody6(NotificationManagerImpl manager, String[] selectedFilters) {
        manager.notificationDAO.deleteFilter(selectedFilters);
    }

    /**
     * Builds the descriptors the transaction advice receives. Each one names its method, parameter
     * type and name, declared exception if any, and return type.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("NotificationManagerImpl.java", NotificationManagerImpl.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "retrieveFilters",
                "com.lanretro.sepm.server.module.monitor.notification.NotificationManagerImpl", "java.lang.String",
                "userId", "com.lanretro.sepm.core.exception.InvalidStateException", "java.util.List"), 71);
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "addFilter",
                "com.lanretro.sepm.server.module.monitor.notification.NotificationManagerImpl",
                "com.lanretro.sepm.server.module.monitor.notification.NotificationFilterTO", "notificationFilterTO",
                "com.lanretro.sepm.core.exception.InvalidStateException", "void"), 141);
        ajc$tjp_2 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "updateFilter",
                "com.lanretro.sepm.server.module.monitor.notification.NotificationManagerImpl",
                "com.lanretro.sepm.server.module.monitor.notification.NotificationFilterTO", "notificationFilterTO",
                "com.lanretro.sepm.core.exception.InvalidStateException", "void"), 160);
        ajc$tjp_3 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "deleteFilter",
                "com.lanretro.sepm.server.module.monitor.notification.NotificationManagerImpl", "[Ljava.lang.String;",
                "selectedFilters", "", "void"), 187);
    }
}
