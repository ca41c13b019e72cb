/*
 * Single callback that receives the Application so an implementation can run startup setup.
 */
package unnamed;

import android.app.Application;

public interface AppInitializer {
    void init(Application application);
}
