package measurement;

import callbacks.FutureHandler;

/**
 * Builds "Name{value, value}"; the values hang in a chain of holders (owner = next,
 * payload = value) after an empty head.
 */
public final class DescriptionBuilder {
    public final String className;
    public final FutureHandler head = new FutureHandler(26, false);
    /**
     * tail starts at the empty head, and holders are linked after it.
     */
    public Object tail = head;

    public DescriptionBuilder(String className) {
        this.className = className;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(className).append('{');
        String separator = "";
        // Starts after the head, which carries no value, so an empty chain prints "Name{}".
        for (FutureHandler holder = (FutureHandler) head.owner; holder != null; holder = (FutureHandler) holder.owner) {
            sb.append(separator).append(holder.payload);
            separator = ", ";
        }
        return sb.append('}').toString();
    }
}
