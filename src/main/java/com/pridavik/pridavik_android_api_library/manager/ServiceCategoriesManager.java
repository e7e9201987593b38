/*
 * Fetches service categories and services for a device location through the controller and passes
 * the results to the caller's delegates. Every service received is cached by id, so get can look
 * it up later. reload and reloadServices both return at once with no callback when the location is
 * null, so a caller waiting on its delegate hears nothing. list and listServices only forward to
 * those two methods. The services map is the only shared state, and it fills only as services
 * responses arrive.
 */
package com.pridavik.pridavik_android_api_library.manager;

import android.location.Location;

import com.pridavik.pridavik_android_api_library.controller.ServiceCategoriesController;
import com.pridavik.pridavik_android_api_library.delegate.ServiceCategoriesDelegate;
import com.pridavik.pridavik_android_api_library.delegate.ServicesDelegate;
import com.pridavik.pridavik_android_api_library.model.ResponseErrors;
import com.pridavik.pridavik_android_api_library.model.Service;
import com.pridavik.pridavik_android_api_library.model.ServiceCategory;

import java.util.ArrayList;
import java.util.HashMap;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ServiceCategoriesManager {

    private ServiceCategoriesController serviceCategoriesController;
    /**
     * Cache keyed by service id. A later response with the same id overwrites the entry; other
     * entries are kept across calls.
     */
    private HashMap<String, Service> services;

    @Inject
    public ServiceCategoriesManager(ServiceCategoriesController serviceCategoriesController) {
        this.serviceCategoriesController = serviceCategoriesController;
        services = new HashMap<String, Service>();
    }

    /**
     * Returns null for any id that no earlier services response contained.
     */
    public Service get(String serviceId) {
        return services.get(serviceId);
    }

    public void reload(Location location, final ServiceCategoriesDelegate serviceCategoriesDelegate)
    {
        // A null location ends the call without invoking the delegate.
        if (location == null)
            return;

        // Get a list of categories
        serviceCategoriesController.list(location.getLongitude(), location.getLatitude(),
                new ServiceCategoriesDelegate()
                {
                    @Override
                    public void onResponse(ArrayList<ServiceCategory> serviceCategories, ResponseErrors responseErrors) {

                        // An empty list is reported as null, so the caller needs only one check;
                        // responseErrors is forwarded in both cases.
                        if ((serviceCategories != null) && (!serviceCategories.isEmpty()))
                        {
                            serviceCategoriesDelegate.onResponse(serviceCategories, responseErrors);
                            return;
                        }

                        serviceCategoriesDelegate.onResponse(null, responseErrors);
                    }
                });
    }

    public void reloadServices(Location location, ServiceCategory serviceCategory,
                               final ServicesDelegate servicesDelegate)
    {
        if (location == null)
            return;

        // Captured so the anonymous delegate can reach the manager's cache, because its own
        // parameter named services hides the field.
        final ServiceCategoriesManager self = this;

        // Get a list of services
        serviceCategoriesController.listServices(location.getLongitude(), location.getLatitude(),
                serviceCategory,
                new ServicesDelegate()
                {
                    @Override
                    public void onResponse(ArrayList<Service> services, String errors)
                    {
                        if (services != null)
                        {
                            // For example, if the cache holds b and c and a response carries a and
                            // b, the cache ends with a, the new b, and c.
                            for (Service service : services)
                            {
                                if (self.services.containsKey(service.id))
                                    self.services.remove(service.id);

                                self.services.put(service.id, service);
                            }

                            // Unlike reload, an empty list is passed on as it is rather than
                            // turned into null.
                            servicesDelegate.onResponse(services, errors);
                            return;
                        }

                        servicesDelegate.onResponse(null, errors);
                    }
                });
    }

    public void list(Location location, ServiceCategoriesDelegate delegate)
    {
        reload(location, delegate);
    }

    public void listServices(Location location, ServiceCategory serviceCategory, ServicesDelegate delegate)
    {
        reloadServices(location, serviceCategory, delegate);
    }
}
