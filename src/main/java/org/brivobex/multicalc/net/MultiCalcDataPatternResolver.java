/*
 * Parses and builds slash-separated text of the form network/sender/protocol/data for one data
 * protocol, which each subclass picks through supportProtocol. Incoming text is wrapped in a
 * PatternVerification that parses lazily and caches its fields. resolveContext accepts it only
 * when its protocol part equals supportProtocol() ignoring case, and turns it into a
 * PatternContext carrying a token. wrapData runs the other way: it builds a PatternContext for a
 * target endpoint and prints it with toString in the same order the pattern reads.
 */
package org.brivobex.multicalc.net;

import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.brivobex.utils.StringUtils;

abstract class MultiCalcDataPatternResolver extends MultiCalcDataResolver {

    /**
     * Names of the captured groups; isValid reads each group back by these names.
     */
    private static final String protocolPatternName = "p";

    private static final String protocolPatternNetName = "n";

    private static final String protocolPatternSenderName = "s";

    private static final String protocolPatternDataName = "d";

    /**
     * The pattern and PatternContext.toString both use this separator, so wrapped text parses
     * back. Network and protocol parts are \w+ and the sender is digits, so none of them holds a
     * slash and the first three slashes split the parts. The data part is \S+ and keeps any later
     * slash: "n1/2/swaps/a/b" gives data "a/b". The ^ and $ anchors mean the whole content must
     * match.
     */
    private static final String protocolPatternGroupSplit = "/";

    // network/sender/protocol/data
    private static final Pattern protocolPattern
            = Pattern.compile("^(?<" + protocolPatternNetName + ">\\w+)" + protocolPatternGroupSplit
            + "(?<" + protocolPatternSenderName + ">\\d+)" + protocolPatternGroupSplit
            + "(?<" + protocolPatternName + ">\\w+)" + protocolPatternGroupSplit
            + "(?<" + protocolPatternDataName + ">\\S+)$");


    @Override
    MultiCalcDataVerification getDataVerification(String dataContent) {
        return new PatternVerification(dataContent);
    }

    @Override
    MultiCalcDataContext resolveContext(MultiCalcDataVerification verificationContext) {
        // Only a PatternVerification carries the parsed fields, so a verification of any other
        // type is refused with an exception.
        if (!(verificationContext instanceof PatternVerification)) {
            throw new MultiCalcDataVerificationUnSupportedException(verificationContext);
        }
        var v = (PatternVerification) verificationContext;
        if (checkProtocol(v)) {
            return new PatternContext(v.getNetworkId(), v.getSender(), v.getData());
        }
        // Null marks a protocol mismatch, so MultiCalcDataResolver.resolveData moves on to the
        // next resolver instead of failing.
        return null;
    }

    private boolean checkProtocol(PatternVerification verification) {
        // Both sides are compared in upper case, so "SWAPS" or "Swaps" in the text still matches
        // the swaps protocol.
        return verification.getProtocol().toUpperCase().equals(supportProtocol().getName().toUpperCase());
    }

    @Override
    public String wrapData(Object data, MultiCalcNetworkEndpoint endpoint) {
        // The endpoint's index becomes the sender part: data 5 sent to index 2 of network n1 by a
        // swaps resolver gives "n1/2/swaps/5". Data is printed with String.valueOf, so its text
        // must be non-empty and free of whitespace to match \S+ when parsed back.
        return new PatternContext(endpoint.getNetwork().getNetworkId(), endpoint.getIndex(), data).toString();
    }


    private final class PatternVerification implements MultiCalcDataVerification {

        private final String content;

        /**
         * Null until non-empty content has been matched; once it is non-null, valid and the parsed
         * fields are final.
         */
        private Matcher matcher;

        private boolean valid;

        private String networkId;

        private int sender;

        private String protocol;

        private String data;


        PatternVerification(String content) {
            this.content = content;
        }


        @Override
        public String getContent() {
            return this.content;
        }

        @Override
        public boolean isValid() {
            if (Objects.nonNull(this.matcher)) {
                return this.valid;
            }
            // Null or empty content is rejected without setting the matcher, so this check simply
            // repeats on each call.
            if (StringUtils.isNullOrEmpty(this.content)) {
                return false;
            }
            this.matcher = protocolPattern.matcher(this.content);
            this.valid = this.matcher.find();
            if (this.valid) {
                this.networkId = this.matcher.group(protocolPatternNetName);
                // The sender group is digits only; a value too large for an int makes the content
                // invalid.
                try {
                    this.sender = Integer.parseInt(this.matcher.group(protocolPatternSenderName));
                } catch (NumberFormatException cause) {
                    return (this.valid = false);
                }
                this.protocol = this.matcher.group(protocolPatternName);
                this.data = this.matcher.group(protocolPatternDataName);
            }
            return this.valid;
        }


        /**
         * Each getter forces parsing first; on content that did not parse, the fields may still be
         * null or 0.
         */
        String getNetworkId() {
            isValid();
            return this.networkId;
        }

        int getSender() {
            isValid();
            return this.sender;
        }

        String getProtocol() {
            isValid();
            return this.protocol;
        }

        String getData() {
            isValid();
            return this.data;
        }

    }

    private final class PatternContext implements MultiCalcDataContext {

        private final String netId;

        private final int endpointId;

        private final MultiCalcDataToken token;

        private final Object data;


        PatternContext(String netId, int endpointId, Object data) {
            this.netId = netId;
            this.endpointId = endpointId;
            this.data = data;
            // The token is fixed at construction from the network, endpoint and this resolver's
            // protocol, in token order rather than wire order.
            this.token = MultiCalcDataToken.createToken(netId, endpointId, supportProtocol());
        }


        @Override
        public MultiCalcDataToken getTokenObj() {
            return this.token;
        }

        @Override
        public Object getData() {
            return this.data;
        }

        @Override
        public int getSender() {
            return endpointId;
        }

        @Override
        public String getNetwork() {
            return this.netId;
        }

        @Override
        public String toString() {
            return String.join(protocolPatternGroupSplit, this.netId, String.valueOf(this.endpointId),
                    supportProtocol().getName(), String.valueOf(this.data));
        }

    }

}
