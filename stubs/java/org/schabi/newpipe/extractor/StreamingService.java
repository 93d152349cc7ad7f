// Stand-in for NewPipe Extractor's StreamingService: one site the extractor knows (only YouTube here).
package org.schabi.newpipe.extractor;

public class StreamingService {
    private final int serviceId;
    private final String name;

    public StreamingService(int serviceId, String name) {
        this.serviceId = serviceId;
        this.name = name;
    }

    public int getServiceId() {
        return serviceId;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return serviceId + ":" + name;
    }
}
