// Stand-in for NewPipe Extractor's ServiceList: the services by id (YouTube is 0).
package org.schabi.newpipe.extractor;

import java.util.Collections;
import java.util.List;

public final class ServiceList {
    public static final StreamingService YouTube = new StreamingService(0, "YouTube");

    private ServiceList() {
    }

    public static List<StreamingService> all() {
        return Collections.singletonList(YouTube);
    }
}
