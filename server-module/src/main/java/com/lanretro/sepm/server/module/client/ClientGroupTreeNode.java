package com.lanretro.sepm.server.module.client;

import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Representation of the tree of clientGroup.
 */
public class ClientGroupTreeNode extends DefaultMutableTreeNode {
    private static final long serialVersionUID = 1L;

    /**
     * Constructor.
     *
     * @param clientGroupTO leaf of the tree.
     */
    public ClientGroupTreeNode(ClientGroupTO clientGroupTO) {
        super(clientGroupTO);
    }

    /**
     * The user object of this node.
     *
     * @return ClientGroupTO
     */
    @Override
    public ClientGroupTO getUserObject() {
        // Assumes the user object is a ClientGroupTO, as set by the constructor. Setting another
        // type afterwards makes this cast throw.
        return (ClientGroupTO) userObject;
    }

    /**
     * A group node can have subgroups and computers associated with it.
     *
     * @return Enumeration of children objects. It provides the iteration required when child node objects are needed.
     */
    public Enumeration getChildren() {
        // Children may be subgroup nodes or computers, so callers must check each element's type.
        return children();
    }

}
