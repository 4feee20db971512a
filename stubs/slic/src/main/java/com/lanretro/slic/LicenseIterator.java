// Stand-in for the outside licensing library (com.lanretro.slic), which no registry serves.
// It always refuses: reading any licence XML ends in SlicException.
package com.lanretro.slic;

/**
 * Walks the licences of a licence XML. A licence is only handed out once its signature is
 * verified; this stand-in cannot verify one, so the constructor refuses every XML.
 */
public class LicenseIterator {

    public LicenseIterator(String xml) throws SlicException {
        throw new SlicException(SlicException.STATUS_NOT_VERIFIABLE,
                "The licence cannot be verified: the licensing library is not available");
    }

    public boolean hasNext() {
        return false;
    }

    public License next() throws SlicException {
        throw new SlicException(SlicException.STATUS_NOT_VERIFIABLE, "No verified licence to return");
    }
}
