/*
 * Downloads a Windows installer into the temp directory and writes a batch script that waits for
 * the running application to close. The script then runs the installer passively against the
 * current install directory and restarts the application. update launches that script, elevated
 * through shell32 when the install root is not writable, and then exits the JVM. findInstaller
 * picks the executable used for the restart, and ShellExecuteLibrary binds the native call used
 * for the elevated launch.
 */
package org.dranevik.mixingstation.gdx.desktop.update;

import blob.api3.ApiException;
import blob.appdialogs.UpdateDialog;
import blob.codec.CaesarCipher;
import blob.files.FileUtils;
import blob.jar.JarUtils;
import blob.model2.CdnInfo;
import blob.util.StringUtils;

import com.sun.jna.Native;
import com.sun.jna.platform.win32.Kernel32;
import com.sun.jna.platform.win32.ShellAPI;
import com.sun.jna.platform.win32.WinDef;
import com.sun.jna.win32.StdCallLibrary;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public final class WindowsUpdater extends Updater {

    /**
     * Returns the first .exe in parent whose name starts with the application prefix. listFiles
     * gives no order, so when several files match, which one is returned is not fixed. It throws
     * when the directory cannot be listed (null) or has no match.
     */
    private static File findInstaller(File parent) throws IOException {
        File[] files;
        FilenameFilter filter = (dir, name) -> {
            boolean ok = name.endsWith(".exe");
            ok = ok && name.startsWith("mixing-station");

            return ok;
        };

        if ((files = parent.listFiles(filter)) == null || files.length == 0)
            throw new IOException("Did not find executable in: " + parent.getAbsolutePath());

        return files[0];
    }

    @Override
    public final void update(UpdateDialog dialog, String version) throws ApiException, IOException {
        File temp = new File(System.getProperty("java.io.tmpdir"));

        // All three working files sit in the temp directory, which is also the script's working
        // directory in the non-elevated launch.
        File exe = prepareFile(temp, "mixing-station-installer.exe");
        File shell = prepareFile(temp, "mixing-station-update.bat");
        File logFile = prepareFile(temp, "mixing-station-update-log.txt");

        URI theJar = null;
        try {
            theJar = JarUtils.getJarUri();
        } catch (URISyntaxException ex) {}

        if (theJar == null)
            throw new IOException("Could not update - jar not found");

        // Takes the install root as two levels above the jar, e.g. C:\App\lib\app.jar gives
        // C:\App.
        File home = new File(theJar).getParentFile().getParentFile();
        File app = findInstaller(home);

        // The same shifted string identifies the download both when fetching CDN info and when
        // downloading the "windows" attachment for version into exe, with progress reported to
        // dialog.
        CdnInfo info = api.fetchCdn(CaesarCipher.shift("eapafy-klslagf-hu", -18));

        api.downloadAttachment(
                info,
                CaesarCipher.shift("eapafy-klslagf-hu", -18),
                version,
                "windows",
                exe,
                dialog);
        // The quotes are doubled because the whole token is quoted again on the installer line,
        // e.g. "INSTALLDIR=""C:\Program Files\App""".
        String dirParam = "INSTALLDIR=\"\"" + home.getAbsolutePath() + "\"\"";
        // The elevated path is chosen only when the current user cannot write the install root.
        boolean elevate = !Files.isWritable(home.toPath());

        List<String> commands;
        (commands = new ArrayList<>()).add("@echo off");
        commands.add("echo Waiting for mixing station to close...");
        // The first wait gives this JVM time to exit. The loop then re-checks every 5 seconds
        // while tasklist still lists a matching process, since findstr sets errorlevel 0 on a
        // match.
        commands.add("timeout /nobreak /T 5");

        commands.add(":CLOSELOOP");
        commands.add("tasklist | findstr \"mixing-station\"");
        commands.add("if %ERRORLEVEL% EQU 0 (");
        commands.add("    timeout /nobreak /T 5");
        commands.add("    goto :CLOSELOOP");
        commands.add(")");

        commands.add("echo \"Running updater...\"");
        commands.add("\"" + exe.getAbsolutePath() + "\""
                        + " -passive"
                        + " -l \"" + logFile.getAbsolutePath() + "\""
                        + " \"" + dirParam + "\"");
        // On installer failure the log opens in notepad, but the script still deletes the
        // installer and restarts the app.
        commands.add("if %ERRORLEVEL% NEQ 0 (");
        commands.add("  echo Update failed - restarting mixing station");
        commands.add("  start \"\" notepad " + "\"" + logFile.getAbsolutePath() + "\"");
        commands.add(")");

        commands.add("del \"" + exe.getAbsolutePath() + "\" ");

        commands.add("echo Restarting app...");
        commands.add("@REM Windows 11 22H2 has a bug, preventing runas to work correctly, so let's use the fallback");
        commands.add("@REM in case this fails");

        // Restarts through runas with a changed trust level and exits if that returns 0; otherwise
        // it falls back to a plain start.
        commands.add("runas /trustlevel:0x20000 " + "\"" + app.getAbsolutePath() + "\"" );
        commands.add("echo %ERRORLEVEL%");
        commands.add("if %ERRORLEVEL% EQU 0 (");
        commands.add("  echo Changing trustlevel succeeded");
        commands.add("  exit");
        commands.add(")");
        // The trailing CRLF ends the last line, since join only adds separators between entries.
        commands.add("start \"\" \"" + app.getAbsolutePath() + "\"\r\n");


        FileUtils.writeFileText(shell, StringUtils.join("\r\n", commands));

        if (elevate) {
            // ShellExecute returns 32 or less on failure, and then the Win32 last error is
            // reported. The "runas" verb asks for elevation, and show command 1 opens a normal
            // window.
            if (ShellExecuteLibrary.INSTANCE.ShellExecuteA(
                    null, "runas", "cmd.exe", "/c " + "\"" + shell.getAbsolutePath() + "\"",
                    null, 1) <= 32)
                throw new IOException("Running updater failed: " + Kernel32.INSTANCE.GetLastError());

            System.exit(0);
        } else {
            new ProcessBuilder("cmd.exe", "/c", shell.getAbsolutePath())
                    .directory(temp)
                    .redirectOutput(ProcessBuilder.Redirect.INHERIT)
                    .redirectError(ProcessBuilder.Redirect.INHERIT)
                    .start();

            // The JVM exits right after launch so the script's process check can see the
            // application gone.
            System.exit(0);
        }
    }

    /**
     * Stdcall binding to shell32 exposing the ANSI ShellExecuteA, so paths are passed as ANSI
     * strings.
     */
    public interface ShellExecuteLibrary extends ShellAPI, StdCallLibrary {
        ShellExecuteLibrary INSTANCE = Native.load("shell32", ShellExecuteLibrary.class);

        long ShellExecuteA(WinDef.HWND hWnd, String lpOperation, String lpFile, String lpParameters, String lpDirectory, int nShowCommand);
    }
}
