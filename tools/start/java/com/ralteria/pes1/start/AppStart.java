package com.ralteria.pes1.start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The start command (see README): starts the backend stand-in, launches the app from its launcher as a
 * phone does and prints each screen; then takes the user steps of the file named by -Dsteps, one a line:
 * tap ID|TEXT, type ID TEXT, back, wait, restart (open the app again from its launcher, data kept),
 * push CLASS JSON (open a screen as a tapped push notification does, JSON as its "pushData"),
 * pick FILE (the other app that the screen asked - a picker, the camera, a crop - hands back FILE),
 * allow (the user allows the permissions that the screen asked for); # comments.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "+h2400dp")//高的屏幕：首页从头到尾都打印出来
public class AppStart {

    @Test
    public void start() throws Exception {
        Backend.start();
        Phone phone = new Phone(System.out);
        phone.launch();
        phone.print("launch");
        String steps = System.getProperty("steps");
        if (steps == null || steps.isEmpty()) {
            return;
        }
        for (String line : Files.readAllLines(Paths.get(steps), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] words = line.split("\\s+", 3);
            switch (words[0]) {
                case "tap":
                    phone.tap(line.substring(4).trim());
                    break;
                case "type":
                    phone.type(words[1], words.length > 2 ? words[2] : "");
                    break;
                case "back":
                    phone.back();
                    break;
                case "wait":
                    phone.settle(3000);
                    break;
                case "pick":
                    phone.pick(line.substring(5).trim());
                    break;
                case "allow":
                    phone.allow();
                    break;
                case "push":
                    phone.push(words[1], words.length > 2 ? words[2] : "{}");
                    break;
                case "restart":
                    phone.launch();
                    break;
                default:
                    throw new IllegalArgumentException("unknown step: " + line);
            }
            phone.print(line);
        }
    }
}
