/*
 * Answers the root path with a fixed welcome text that names the system and gives a support
 * contact.
 */
package com.zennerix.kylin.api.controller;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class WelcomeController {

    @RequestMapping("/")
    public String welcome() {
        return "Hello, Welcome to use Domain Sentinel System. If you have any question, Please send email to us (support@contact-desk.example).";
    }
}
