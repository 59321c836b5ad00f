package com.zalrelor.g6test.resources;

/**
 * Resource identifiers.
 */
public final class R {
	/** This class holds resource of type xml */
    public static final class xml {
        public static final int network_security_config = 0x7f0d0002;
        private xml() {}
    }

    private R() {}
}
