// Runs the browser example page in headless chromium against the stand-in server and prints what it shows.
import { chromium } from 'playwright-core';

const socket = process.argv[2] || 'ws://127.0.0.1:8765/';
const page = new URL('index.html', import.meta.url) + '?ws=' + encodeURIComponent(socket);
const browser = await chromium.launch({ executablePath: '/usr/bin/chromium', args: ['--no-sandbox', '--disable-gpu',
  '--disable-quic', '--no-first-run', '--disable-background-networking', '--disable-component-update', '--disable-sync'] });
for (const permissions of [['clipboard-read', 'clipboard-write'], []]) {
  const context = await browser.newContext({ locale: 'en-US', timezoneId: 'UTC', permissions });
  const tab = await context.newPage();
  await tab.goto(page);
  await tab.waitForFunction(() => document.title === 'done', null, { timeout: 20000 });
  const lines = (await tab.textContent('#results')).trim().split('\n');
  console.log(permissions.length ? lines.join('\n') : lines.filter(l => l.startsWith('clipboard')).join('\n').replace('clipboard', 'clipboard denied'));
  await context.close();
}
await browser.close();
