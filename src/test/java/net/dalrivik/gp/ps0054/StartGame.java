package net.dalrivik.gp.ps0054;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

import engine.EngineLog;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;
import net.dalrivik.gp.portal.PortalStandIn;
import net.dalrivik.gp.portal.service.IPortalService;
import net.dalrivik.snwComm.snwComm;
import net.dalrivik.snwbp.Framework;
import net.dalrivik.snwbp.PortalServiceBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start: does Android's part and no more. MainActivity is built as the launcher builds it,
 * taken through create, start and resume, and what the game library received is printed.
 * With -Dportal=true the portal package is installed first and the stand-in portal answers the
 * game's bind intent. The tests use the same steps.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {
	public static final String PORTAL = "net.dalrivik.gp.portal";

	/** Installs the portal package, signed as the game is, and registers the stand-in portal. */
	public static PortalStandIn installPortal(String portalSignature) {
		Application app = RuntimeEnvironment.getApplication();
		PackageInfo info = new PackageInfo();
		info.packageName = PORTAL;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = PORTAL;
		info.signatures = new Signature[] { new Signature(portalSignature) };
		shadowOf(app.getPackageManager()).installPackage(info);
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
				.signatures = new Signature[] { new Signature("0a0b") };
		PortalStandIn portal = new PortalStandIn();
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
				new Intent(IPortalService.class.getName()).setPackage(PORTAL),
				new ComponentName(PORTAL, PORTAL + ".PortalService"), portal);
		return portal;
	}

	/** MainActivity as the launcher starts it, with the given extras, through create, start and resume. */
	public static ActivityController<MainActivity> launch(Bundle extras) {
		// The app kills its process on destroy, so no binder or comm state outlives a launch.
		ReflectionHelpers.setStaticField(PortalServiceBridge.class, "portalService", null);
		snwComm.reset();
		Application app = RuntimeEnvironment.getApplication();
		// A device has the USB-debugging setting; it is off unless a test turned it on.
		if (Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ADB_ENABLED) == null) {
			Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ADB_ENABLED, 0);
		}
		try {
			app.getPackageManager().getApplicationInfo(PORTAL, 0);
		} catch (PackageManager.NameNotFoundException e) {
			// As on a device, the portal's bind intent finds no service without the portal app.
			shadowOf(app).declareActionUnbindable(IPortalService.class.getName());
		}
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName(app, MainActivity.class.getName());
		if (extras != null) {
			intent.putExtras(extras);
		}
		ActivityController<MainActivity> controller =
				Robolectric.buildActivity(MainActivity.class, intent).create().start().resume().visible();
		// The portal bridge binds from a thread of its own; waiting for that bind keeps it out of a
		// later launch.
		Object bridge = ReflectionHelpers.getField(Framework.instance, "portalService");
		until(() -> bridge == null || !ReflectionHelpers.<Boolean>getField(bridge, "connecting"));
		return controller;
	}

	/** Whether the game library has received a call starting with prefix. */
	public static boolean logged(String prefix) {
		return EngineLog.lines().stream().anyMatch(line -> line.startsWith(prefix));
	}

	/** Runs the main looper until the condition holds (work on other threads posts to it). */
	public static boolean until(BooleanSupplier condition) {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			LockSupport.parkNanos(10_000_000L);
		}
		return condition.getAsBoolean();
	}

	/** Runs the main looper until the game library has received a call starting with prefix. */
	public static boolean await(String prefix) {
		return until(() -> logged(prefix));
	}

	@Test
	public void start() {
		EngineLog.clear();
		if (Boolean.getBoolean("portal")) {
			installPortal("0a0b");
		}
		launch(null);
		await("SetonServiceConnected");
		System.out.println("--- the game library received:");
		for (String line : EngineLog.lines()) {
			System.out.println("  " + line);
		}
	}
}
