/*
 * Hooks the client's MessagesController and StoriesController story-check methods so that, while
 * the disableStories setting is on, they return false before their own code runs. The setting is
 * read on every call, so toggling it works without re-hooking. enable installs the hooks once per
 * hooked flag. disable unhooks the "DisableStories" group and clears the flag.
 */
package io.github.jalneria.televipx.features.stories;

import callback.HookCallback;
import callback.HookParam;

import app.backup.FeatureSettings;

import app.hook.HookRegistry;

import televip.hook.HookInstaller;

import io.github.jalneria.televipx.Clients.ClientManager;
import io.github.jalneria.televipx.features.FeatureModule;

import logging.Logger;

import lookup.ClassFinder;

import app.feature.resolve.ClientObfuscationCache;
import app.feature.resolve.ParamResolver;

import app.televip.util.TelevipUtils;

public class DisableStories implements FeatureModule {

    public static final DisableStories INSTANCE = new DisableStories();
    /**
     * Set before any hook is installed, so a failure part-way still leaves it true and enable will
     * not retry until disable resets it.
     */
    public static volatile boolean hooked = false;

    @Override
    public final void enable() {
        try {
            if (hooked) return;
            hooked = true;
            // Each class is looked up first; a client without the class skips that group of hooks.
            if (ClassFinder.findClass("org.telegram.messenger.MessagesController") != null) {
                HookInstaller.hookMessagesController(
                        ClassFinder.findClass("org.telegram.messenger.MessagesController"),
                        new String[]{"storiesEnabled", "storyEntitiesAllowed"},
                        new HookCallback("stories:MessagesController") {
                            @Override public void beforeMethod(HookParam param) {
                                // Supplying a result in the before phase returns false in place of
                                // the method's own answer; with the setting off the method runs as
                                // normal.
                                if (FeatureSettings.disableStories.enabled) {
                                    param.setResult(false);
                                }
                            }
                        });
                // Targets a method whose name is resolved per client, matched through a parameter
                // list resolved from a single TLRPC$User argument.
                HookInstaller.hookNamed(
                        ClassFinder.findClass("org.telegram.messenger.MessagesController"),
                        TelevipUtils.resolveMethodName("MessagesController", "storyEntitiesAllowed2"), false,
                        ParamResolver.resolveArgs(
                                "storyEntitiesAllowed", new Class<?>[]{ClassFinder.findClass("org.telegram.tgnet.TLRPC$User")},
                                new HookCallback("stories:MessagesController#storyEntitiesAllowed2") {
                            @Override public void beforeMethod(HookParam param) {
                                if (FeatureSettings.disableStories.enabled) {
                                    param.setResult(false);
                                }
                            }
                        }));
            }
            if (ClassFinder.findClass("org.telegram.ui.Stories.StoriesController") != null) {
                // On NagramX the hasStories(long) overload is hooked by its plain name; other
                // clients use a resolved name with no parameter types given.
                if (ClientManager.is(ClientManager.Client.NagramX)) {
                    HookInstaller.hookNamed(
                            ClassFinder.findClass("org.telegram.ui.Stories.StoriesController"),
                            "hasStories", false, long.class,
                            new HookCallback("stories:StoriesController#hasStories(long)") {
                                @Override public void beforeMethod(HookParam param) {
                                    if (FeatureSettings.disableStories.enabled) {
                                        param.setResult(false);
                                    }
                                }
                            });
                } else {
                    HookInstaller.hookNamed(
                            ClassFinder.findClass("org.telegram.ui.Stories.StoriesController"),
                            TelevipUtils.resolveMethodName("StoriesController", "hasStories"), false,
                            new HookCallback("stories:StoriesController#hasStories") {
                                @Override public void beforeMethod(HookParam param) {
                                    if (FeatureSettings.disableStories.enabled) {
                                        param.setResult(false);
                                    }
                                }
                            });
                    // hasStoriesPeer is hooked only when isR8Shrunk reports true at the time
                    // enable runs; otherwise it is left as it is.
                    if (ClientObfuscationCache.isR8Shrunk()) {
                        HookInstaller.hookNamed(
                                ClassFinder.findClass("org.telegram.ui.Stories.StoriesController"),
                                TelevipUtils.resolveMethodName("StoriesController", "hasStoriesPeer"), false, long.class,
                                new HookCallback("stories:StoriesController#hasStoriesPeer") {
                                    @Override public void beforeMethod(HookParam param) {
                                        if (FeatureSettings.disableStories.enabled) {
                                            param.setResult(false);
                                        }
                                    }
                                });
                    }
                }
            }
        } catch (Throwable t) {
            // Any throw is logged and stops the remaining installs; hooks already placed stay
            // active.
            Logger.log(t);
        }
    }

    @Override
    public final void disable() {
        // Acts only when hooked; clearing the flag after unhooking lets a later enable install the
        // hooks again.
        if (hooked) {
            HookRegistry.unhookAll("DisableStories");
            hooked = false;
        }
    }
}
