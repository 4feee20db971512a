package com.lanretro.sepm.scripting.install;

import com.lanretro.sepm.core.exception.DAOException;
import com.lanretro.sepm.server.module.common.bl.database.DatabaseConfigManager;
import com.lanretro.sepm.server.module.common.data.configobject.TopLevelObject;
import com.lanretro.sepm.server.module.common.data.configobject.Transportable;
import com.lanretro.sepm.server.module.common.data.configobject.ValidationException;
import com.lanretro.sepm.server.module.common.data.configobject.XMLHelper;
import com.lanretro.sepm.server.module.common.data.configobject.schema.UiAddOnFeatureSet;
import com.lanretro.sepm.server.module.common.data.configobject.schema.UiAddOnItem;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.jelly.JellyTagException;
import org.apache.commons.jelly.TagSupport;
import org.apache.commons.jelly.XMLOutput;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * This class is used for enabling or disabling the sepm addon features
 */
public class SepmFeatureEnablerTag extends TagSupport {

    public static final String SPRING_APPLICATION_CONTEXT = "SpringAppContext";
    public static final int RC_FAILURE = -1;
    public static final int RC_SUCCESS = 0;
    private static Logger logger = LoggerFactory.getLogger(SepmFeatureEnablerTag.class.getName());
    private Boolean visibility;
    private String rc;
    private static final String featureTemplateFilePath = "VisibilityMockup.xml";

    /**
     * Tag body.
     *
     * @param output xml output
     * @throws org.apache.commons.jelly.JellyTagException on error
     */
    @Override
    @Transactional
    public void doTag(XMLOutput output) throws JellyTagException {
        try {
            doWork();
        } catch (Exception e) {
            throw new JellyTagException(e);
        }
    }

    private void doWork() throws Exception {
        int returnCode = executeCommand();
        context.setVariable(rc, returnCode);
    }

    /**
     * This function will execute whether to enable or disable the visibility feature
      * @return the return code - 0 or -1
     */
    private int executeCommand() {
        int rc = RC_FAILURE;
        try {
            if(visibility != null) {
                rc = toggleVisibilityFeature(visibility);
            }
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
        return rc;
    }
    /**
     * This function is used for Toggling the Visibility Feature
     * @param enabled the requested visibility
     * @return RC_SUCCESS if the feature set was stored, RC_FAILURE otherwise
     * @throws DAOException
     * @throws ParserConfigurationException
     * @throws SAXException
     * @throws IOException
     * @throws ValidationException
     */
    @Transactional
    private int toggleVisibilityFeature(boolean enabled) throws DAOException,
                                    ParserConfigurationException, SAXException, IOException, ValidationException {

        ApplicationContext applicationContext = (ApplicationContext) context
                .getVariable(SPRING_APPLICATION_CONTEXT);
        Assert.notNull(applicationContext, "Failed to retrieve applicationContext object");

        DatabaseConfigManager dbConfigMgr = (DatabaseConfigManager) applicationContext
                .getBean("databaseConfigManagerImpl");
        Assert.notNull(dbConfigMgr, "Failed to autowire dbConfigMgr");

        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
        DocumentBuilder documentBuilder = dbFactory.newDocumentBuilder();
        Document doc;
        try (InputStream is = this.getClass().getClassLoader().getResourceAsStream(featureTemplateFilePath)) {
            doc = documentBuilder.parse(is);
        }

        Element element = doc.getDocumentElement();
        if(element != null){
            logger.info("element: " +element.toString());
            if (!enabled) {
                // Disabled: the feature set is stored without its UiAddOnItem children
                for (Element item : XMLHelper.getChildElementByName(element, "UiAddOnItem")) {
                    element.removeChild(item);
                }
            }
            TopLevelObject[] featureSet = dbConfigMgr.getTopLevelObjectsByType("UiAddOnFeatureSet", null);

            //for addon feature set
            if (featureSet == null) {
                // Insert if not present
                UiAddOnFeatureSet newFeatureSet = new UiAddOnFeatureSet();
                newFeatureSet.importFromElement(element);
                newFeatureSet.setDirty();
                logger.info("featureset: " +newFeatureSet.getString());
                dbConfigMgr.addTopLevelObject(newFeatureSet, null, null);
                logger.info("Added AddonFeatureSet");
                return RC_SUCCESS;
            } else if (featureSet.length == 1) {
                //Update  if already present
                UiAddOnFeatureSet importFeatureSet = (UiAddOnFeatureSet) featureSet[0];

                //Remove all child which is UiAddOnItem, else it will duplicate data
                for(Transportable child : importFeatureSet.getChildren())
                {
                    UiAddOnItem item = (UiAddOnItem)child;
                    importFeatureSet.removeChild(item);
                }
                logger.info("Deleted all child UiAddOnItem"+ importFeatureSet.toString());
                importFeatureSet.importFromElement(element);
                importFeatureSet.setDirty();
                logger.info("featureset: " +importFeatureSet.getString());
                dbConfigMgr.updateTopLevelObject(importFeatureSet, null);
                logger.info("Updated AddonFeatureSet");
                return RC_SUCCESS;
            } else {
                // More than one of each should not exist
                logger.error("Found more than addon feature sets, which should not as of now: " + featureSet.toString());
                return RC_FAILURE;
            }
        } else {
            logger.error("Can not find element in file:");
            return RC_FAILURE;
        }
    }

    /**
     * returns the result of the tag to the variable specificed by this parameter
     *
     * @param rc the value as an ID to be returned
     */
    public void setRc(String rc) {
        this.rc = rc;
    }

    /**
     * Sets the requested visibility of the addon features
     * @param enabled the requested visibility
     */
    public void setVisibility(Boolean enabled) {
        this.visibility = enabled;
    }

}
