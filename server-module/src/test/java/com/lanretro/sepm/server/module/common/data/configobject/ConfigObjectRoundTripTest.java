/*
 * Builds config objects, writes them with getBytes or getString, and reads them back through
 * AbstractSchema. It checks field values, child lists and parent links. Other tests look up the
 * schema object manager by element name and pin some object-type numbers. They also check that a
 * CommandParameter gives the same content alone and inside a SchemaContainer, that
 * XMLHelper.trimXML trims text, and that present parent setters accept their children without
 * throwing.
 */
package com.lanretro.sepm.server.module.common.data.configobject;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.lanretro.sepm.server.module.common.data.configobject.hi.HiParm_CheckOS;
import com.lanretro.sepm.server.module.common.data.configobject.schema.ComputerImage;
import com.lanretro.sepm.server.module.common.data.configobject.schema.HiCONDITION;
import com.lanretro.sepm.server.module.common.data.configobject.schema.HiConditionBlock;
import com.lanretro.sepm.server.module.common.data.configobject.schema.HiIF;
import com.lanretro.sepm.server.module.common.data.configobject.schema.HiOR;
import com.lanretro.sepm.server.module.common.data.configobject.schema.HiScriptBlock;
import com.lanretro.sepm.server.module.common.data.configobject.schema.HiTHEN;
import com.lanretro.sepm.server.module.common.data.configobject.schema.MasterImageFile;
import com.lanretro.sepm.server.module.common.data.configobject.schema.ObjReference;
import com.lanretro.sepm.server.module.common.data.configobject.schema.ReplicationState;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SchemaConstants;
import com.lanretro.sepm.server.module.common.data.configobject.schema.SemClientGroup;
import com.lanretro.sepm.server.module.common.data.configobject.schema.TimeFrame;
import com.lanretro.sepm.server.module.common.data.configobject.table.SemClient;
import com.lanretro.sepm.server.module.common.data.configobject.table.SemTable;

/**
 * Config objects written with getBytes()/getString() read back through the registered object
 * managers.
 */
class ConfigObjectRoundTripTest {

    /**
     * Fills every field the first test checks. The description holds <, &, and quotes, so writing
     * must escape them and reading must restore them. The reference name is built from the group
     * name, so "Sales" gives "Sales-policy".
     */
    private static SemClientGroup group(String id, String name, String target) {
        SemClientGroup g = new SemClientGroup();
        g.setId(id);
        g.setName(name);
        g.setOptType(SemClientGroup.ADNODE);
        g.setCreationTime(Long.valueOf(1000L));
        g.setModifiedTime(Long.valueOf(2000L));
        g.setCreator("admin");
        g.setOptBlockNewClient(Boolean.TRUE);
        g.setOptDescription("a <b> & \"c\"");
        ObjReference ref = new ObjReference();
        ref.setName(name + "-policy");
        ref.setTargetId(target);
        ref.setTargetType("SemAgentPolicy");
        ref.setOptEnable(Boolean.FALSE);
        g.setObjReference(ref);
        return g;
    }

    @Test
    void groupTreeRoundTripsThroughSaxAndDom() throws Exception {
        SemClientGroup root = group("G1", "My Company", "P1");
        // One child makes a two-level tree, so reading must rebuild the child list and the parent
        // link.
        root.addSemClientGroup(group("G2", "Sales", "P2"));

        // The same assertions run against both readers: readXML on the byte form and readXMLDOM on
        // the string form.
        for (AbstractSchema read : new AbstractSchema[] {
                AbstractSchema.readXML(root.getBytes()), AbstractSchema.readXMLDOM(root.getString()) }) {
            SemClientGroup g = assertInstanceOf(SemClientGroup.class, read);
            assertEquals("G1", g.getId());
            assertEquals("My Company", g.getName());
            assertEquals(SemClientGroup.ADNODE, g.getOptType());
            assertEquals(Long.valueOf(1000L), g.getCreationTime());
            assertEquals(Long.valueOf(2000L), g.getModifiedTime());
            assertEquals("admin", g.getCreator());
            assertEquals(Boolean.TRUE, g.getOptBlockNewClient());
            assertEquals("a <b> & \"c\"", g.getOptDescription());
            // An optional field that was never set must read back as null.
            assertNull(g.getOptExtReferenceId());
            assertEquals("P1", g.getObjReference().getTargetId());
            assertEquals(Boolean.FALSE, g.getObjReference().getOptEnable());
            assertEquals(1, g.getSemClientGroupCount());
            SemClientGroup child = g.getSemClientGroup(0);
            assertEquals("Sales", child.getName());
            // assertSame requires the child's parent to be the very object the reader returned,
            // not an equal copy.
            assertSame(g, child.getParent());
            assertEquals("Sales-policy", child.getObjReference().getName());
            assertEquals("SemAgentPolicy", child.getObjReference().getTargetType());
        }
    }

    @Test
    void hiAndTableNamespacesAreRegistered() throws Exception {
        // A hi object reads back through readXML, so the hi namespace must have a registered
        // manager.
        HiParm_CheckOS os = new HiParm_CheckOS();
        os.setOsMask("0x3f");
        assertEquals("0x3f", assertInstanceOf(HiParm_CheckOS.class, AbstractSchema.readXML(os.getBytes())).getOsMask());

        // A table object from the table package reads back the same way. The USN assertion checks
        // that a Long value survives.
        SemTable table = new SemTable();
        SemClient client = new SemClient();
        client.setClientId("C1");
        client.setDeleted(Integer.valueOf(0));
        client.setTimeStamp(Long.valueOf(5L));
        client.setUSN(Long.valueOf(6L));
        table.addSemClient(client);
        SemTable read = assertInstanceOf(SemTable.class, AbstractSchema.readXML(table.getBytes()));
        assertEquals("C1", read.getSemClient(0).getClientId());
        assertEquals(Long.valueOf(6L), read.getSemClient(0).getUSN());
    }

    @Test
    void canceledReplicationReadsBackAsCanceled() throws Exception {
        // Both optional fields get the same constant. Reading must restore the string form
        // "CANCELED" as well as the constant.
        ReplicationState state = new ReplicationState();
        state.setReplicatorClientSourceSiteServerIp("10.0.0.1");
        state.setOptLastReplicationResult(ReplicationState.CANCELED);
        state.setOptReplicatorClientStatus(ReplicationState.CANCELED);
        ReplicationState read = assertInstanceOf(ReplicationState.class, AbstractSchema.readXML(state.getBytes()));
        assertEquals("CANCELED", read.getOptLastReplicationResultValue());
        assertEquals(ReplicationState.CANCELED, read.getOptLastReplicationResult());
        assertEquals(ReplicationState.CANCELED, read.getOptReplicatorClientStatus());
    }

    @Test
    void managerBuildsPresentAndGeneratedClassesByName() {
        // The manager for namespace "schema" builds objects by element name. An unknown name gives
        // null rather than an exception.
        ObjectManager manager = AbstractSchema.getObjectManager("schema");
        assertInstanceOf(TimeFrame.class, manager.getObjectByName("TimeFrame", false));
        assertInstanceOf(SemClientGroup.class, manager.getObjectByName("SemClientGroup", false));
        assertNull(manager.getObjectByName("NoSuchElement", false));
        // Numbers that code outside the package compares against literally.
        assertEquals(3, new ObjReference().getObjectType());
        assertEquals(170, new SemClientGroup().getObjectType());
        // CommandParameter is checked against the generated constant instead of a literal.
        assertEquals(SchemaConstants.COMMAND_PARAMETER, new CommandParameter().getObjectType());
    }

    @Test
    void commandParameterReadsTheSameInsideAContainer() throws Exception {
        // The element carries a nested Args child, and that nested XML is what getContent returns.
        String param = "<CommandParameter NameSpace=\"schema\" _i=\"P1\" _t=\"1\" _v=\"1\"><Args a=\"1\">x</Args></CommandParameter>";
        CommandParameter alone = assertInstanceOf(CommandParameter.class, AbstractSchema.readXML(param));
        // The content is the inner Args element as UTF-8 bytes followed by the platform line
        // separator, so the expected text depends on the OS.
        assertEquals("<Args a=\"1\">x</Args>" + System.lineSeparator(), new String(alone.getContent(), "UTF-8"));
        // The same element wrapped in a SchemaContainer must give exactly one child with
        // byte-identical content.
        SchemaContainer container = assertInstanceOf(SchemaContainer.class,
                AbstractSchema.readXML("<SchemaContainer>" + param + "</SchemaContainer>"));
        assertEquals(1, container.getChildren().size());
        assertArrayEquals(alone.getContent(), assertInstanceOf(CommandParameter.class, container.getChildren().get(0)).getContent());
    }

    @Test
    void trimXMLReturnsTheDocumentWithTrimmedText() throws Exception {
        // Leading and trailing spaces go from the text node, so "  x  " becomes "x". The full
        // output is the failure message.
        String trimmed = XMLHelper.trimXML("<a><b>  x  </b></a>");
        assertTrue(trimmed.contains("<b>x</b>"), trimmed);
    }

    @Test
    void presentParentsAcceptTheirChildren() {
        // All calls share one lambda, so an exception from any of them fails the test. Only the
        // absence of exceptions is checked, not the resulting tree.
        assertDoesNotThrow(() -> {
            HiIF hiIf = new HiIF();
            hiIf.setHiCONDITION(new HiCONDITION());
            hiIf.setHiTHEN(new HiTHEN());
            hiIf.getHiCONDITION().setHiConditionBlock(new HiConditionBlock());
            hiIf.getHiCONDITION().getHiConditionBlock().setOptHiOR(new HiOR());
            hiIf.getHiTHEN().addHiScriptBlock(new HiScriptBlock());
            new ComputerImage().setMasterImageFile(new MasterImageFile());
            new MasterImageFile().setObjReference(new ObjReference());
        });
    }
}
